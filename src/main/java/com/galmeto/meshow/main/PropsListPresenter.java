/*
 * Presenter for the props list screen. Each request method builds one request, submits it to the
 * shared TaskManager and pairs it with a callback object that holds this presenter and forwards
 * the parsed reply to the PropsListView target. Between onAttach and onDetach the presenter itself
 * is registered with CallbackRegistry as a TaskCallback.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.sns.request.BuyLuckIdRequest;
import com.galmeto.meshow.room.sns.request.LuckIdRequest;
import com.galmeto.meshow.room.sns.request.MedalRequest;
import com.galmeto.meshow.room.sns.request.MyPropsRequest;
import com.galmeto.meshow.room.sns.request.SetCarRequest;
import com.galmeto.meshow.room.sns.request.TicketCountRequest;
import com.galmeto.meshow.room.sns.request.UserInfoRequest;
import com.galmeto.meshow.room.struct.LuckIdInfo;

public class PropsListPresenter extends BasePresenter<PropsListView> implements TaskCallback {

    /**
     * Tag returned by CallbackRegistry.register and passed back to unregister in onDetach, so
     * onAttach must run first.
     */
    private String requestTag;

    @Override
    public void onAttach() {
        super.onAttach();
        requestTag = CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CallbackRegistry.getInstance().unregister(requestTag);
    }

    /**
     * On success the id is echoed to onCarResult. PropsActionClickListener passes -1 here for an
     * item in useState 1.
     */
    public void checkCar(long id) {
        TaskManager.getInstance().submit(new SetCarRequest(getContext(), id,
                new PropsRequestCallback(this, id)));
    }

    /**
     * Sends the item's luckId and period. The task stores the item in its parser under "prop",
     * which onResult reads back.
     */
    public void buyProp(LuckIdInfo prop) {
        TaskManager.getInstance().submit(new BuyPropTask(this, getContext(), prop.luckId, prop.period, prop));
    }

    public void sendProp(LuckIdInfo prop) {
        TaskManager.getInstance().submit(new SendPropTask(this, getContext(), prop.luckId, prop));
    }

    public void loadUserInfo(long userId) {
        TaskManager.getInstance().submit(new UserInfoRequest(context, userId, false,
                new GetPropsCallback(this)));
    }

    public void loadMyProps(long userId) {
        TaskManager.getInstance().submit(new MyPropsRequest(getContext(), userId,
                new GetCarCallback(this)));
    }

    public void loadTicketCount(long userId) {
        TaskManager.getInstance().submit(
                new TicketCountRequest(getContext(), userId, new GetPriceCallback(this)));
    }

    public void loadLuckIdStatus(long userId) {
        TaskManager.getInstance().submit(new LuckIdRequest(getContext(), userId, new GetStatusCallback(this)));
    }

    /**
     * The three values are sent in the request and also kept in BuyPropCallback, so onXiubiResult
     * receives them on success. GoodsBuyCallback calls this with the dialog quantity as type and
     * the pay flag (1 or 0) as count.
     */
    public void buyXiubi(int propId, int type, int count) {
        TaskManager.getInstance().submit(
                new BuyLuckIdRequest(getContext(), propId, type, count, new BuyPropCallback(this, propId, type,
                        count)));
    }

    /**
     * On success, ToggleCallback flips the stored stealth setting.
     */
    public void fetchProps() {
        TaskManager.getInstance().submit(
                new FetchPropsTask(this, getContext(), new ToggleCallback(this)));
    }

    /**
     * Replies are told apart by getExtraCode. Code 10005046 leads to onLuckIdSet and code 10005064
     * leads to onLuckIdCancel, each with the LuckIdInfo stored under "prop" and only when
     * isSuccess holds. Other codes and failed replies are dropped.
     */
    @Override
    public void onResult(BaseParser parser) throws Exception {
        if (10005046 == parser.getExtraCode()) {
            if (parser.isSuccess()) {
                LuckIdInfo info = (LuckIdInfo) parser.getExtra("prop");
                getTarget().onLuckIdSet(info);
            }
        } else if (10005064 == parser.getExtraCode()) {
            if (parser.isSuccess()) {
                LuckIdInfo info = (LuckIdInfo) parser.getExtra("prop");
                getTarget().onLuckIdCancel(info);
            }
        }
    }

    public void loadMedals(long userId) {
        TaskManager.getInstance().submit(new MedalRequest(context, new PropsListCallback(this, userId), userId));
    }
}
