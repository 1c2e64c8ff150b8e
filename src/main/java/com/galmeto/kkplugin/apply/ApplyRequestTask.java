/*
 * Task dispatched through CallbackRegistry by ApplyManager.requestApplyInfo; it needs login and
 * carries its integer type into the ResultHolder it creates.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

final class ApplyRequestTask extends NullUrlTask {

    final int type;

    ApplyRequestTask(int type){
        this.type = type;
    }

    @Override
    public BaseParser createResult() {
        // Delegates so that both factory methods return a new holder with type set.
        return createResult2();
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return -65529;
    }


    @Override
    public ResultHolder createResult2() {
        ResultHolder holder = new ResultHolder();
        holder.setType(type);
        return holder;
    }
}
