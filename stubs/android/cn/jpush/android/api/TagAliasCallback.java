// Stand-in for the JPush SDK's TagAliasCallback (stubs/, not the real library): told whether an
// alias was set (code 0) or not (any other code).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
