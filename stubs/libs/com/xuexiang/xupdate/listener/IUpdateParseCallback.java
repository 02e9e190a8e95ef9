// Stands in for XUpdate's IUpdateParseCallback (com.xuexiang.xupdate, not served): an asynchronous parser hands
// its result here.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity updateEntity);
}
