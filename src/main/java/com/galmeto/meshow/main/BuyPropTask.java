/*
 * Request that PropsListPresenter.buyProp submits on top of SetLuckIdRequest. It tags its reply
 * parser with the LuckIdInfo it was built for, so the item can be read back from the reply under
 * the "prop" key.
 */
package com.galmeto.meshow.main;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.request.SetLuckIdRequest;
import com.galmeto.meshow.room.struct.LuckIdInfo;

class BuyPropTask extends SetLuckIdRequest {

    final PropsListPresenter owner;
    final LuckIdInfo prop;

    BuyPropTask(PropsListPresenter owner, Context context, long propId, int time, LuckIdInfo prop) {
        super(context, propId, time);
        this.owner = owner;
        this.prop = prop;
    }

    @Override
    public BaseParser createResult() {
        // Routing through createParser means the result parser also carries the "prop" extra.
        return createParser();
    }

    @Override
    public TagCodeParser createParser() {
        TagCodeParser parser = super.createParser();
        parser.putExtra("prop", prop);
        return parser;
    }
}
