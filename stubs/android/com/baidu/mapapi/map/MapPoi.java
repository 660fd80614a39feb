// Stand-in for the Baidu map SDK's MapPoi (stubs/, not the real library): a tapped point of
// interest. The stand-in map has none, so no MapPoi is ever made.
package com.baidu.mapapi.map;

public class MapPoi {
}
