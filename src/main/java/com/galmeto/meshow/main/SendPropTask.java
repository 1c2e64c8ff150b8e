/*
 * Request that PropsListPresenter.sendProp builds on top of CancelLuckIdRequest. Like BuyPropTask,
 * it puts its LuckIdInfo into the reply parser under "prop" so the item can be read back from the
 * reply.
 */
package com.galmeto.meshow.main;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.request.CancelLuckIdRequest;
import com.galmeto.meshow.room.struct.LuckIdInfo;

class SendPropTask extends CancelLuckIdRequest {

    final PropsListPresenter owner;
    final LuckIdInfo prop;

    SendPropTask(PropsListPresenter owner, Context context, long id, LuckIdInfo prop) {
        super(context, id);
        this.owner = owner;
        this.prop = prop;
    }

    @Override
    public BaseParser createResult() {
        // Delegating keeps the "prop" extra on the result parser.
        return createParser();
    }

    @Override
    public TagCodeParser createParser() {
        TagCodeParser parser = super.createParser();
        parser.putExtra("prop", prop);
        return parser;
    }
}
