// Stand-in for the Baidu map SDK's GeoCodeResult (stubs/, not the real library): the answer to an
// address lookup, which the app never asks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
