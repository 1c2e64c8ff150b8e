/*
 * Shows the user's follow list as a paged ListView. The constructor registers with MessageCenter,
 * inflates the views, attaches the scroll listener and requests page 1 through HttpManager;
 * results arriving as message type 10003003 in onMsg are passed to handleListResult, which fills
 * the adapter. loadNextPage, the scroll listener and handleListResult share the page and maxPage
 * counters. destroy removes the registration made in the constructor.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.game.BackBarView;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public class ContactListView implements MessageCenter.MessageListener2 {
    Context context;

    private ListView        listView;
    private BackBarView     topBar;
    private View            contentView;
    private View            footerView;
    private ImageView       emptyView;
    private TextView        footerText;
    private ViewGroup       containerView;

    /**
     * Holds the loaded contacts; ContactItemClickListener reads its items by click position.
     */
    BangContactAdapter adapter;

    /**
     * Registration token, kept so destroy can remove this listener.
     */
    private String listenerToken;

    /**
     * Next page to request; loadNextPage advances it right after sending, so while a request is
     * pending it is one past the page being loaded.
     */
    private int page = 1;
    /**
     * Total page count from the last successful result; starting at 1 lets the constructor's first
     * request through.
     */
    private int maxPage = 1;

    /**
     * true sends requestFollowListPaged with extra arguments true and 1; false sends
     * requestFollowList.
     */
    private boolean loadFlag = false;
    /**
     * Picks the full contact layout over the half-height one in initViews.
     */
    private boolean fullLayout = false;

    public ContactListView(Context context, boolean loadFlag, boolean fullLayout) {

        this.context = context;
        this.loadFlag = loadFlag;

        this.listenerToken = MessageCenter.getInstance().addListener(this);

        adapter = new BangContactAdapter(context);

        this.fullLayout = fullLayout;
        this.initViews();

        // Needs listView, so it must follow initViews.
        this.bindScrollListener();

        this.loadNextPage();
    }

    private void bindScrollListener(){
        listView.setOnScrollListener(new ContactScrollListener(this));
    }

    private void initViews(){
        if (fullLayout) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_contact, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_contact_half, null);
        }
        footerView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_footer, null);
        footerText = (TextView)footerView.findViewById(R.id.loading_more_info);
        footerText.setText(R.string.kk_loading);

        topBar = (BackBarView)contentView.findViewById(R.id.topbar);
        topBar.setTitle(R.string.kk_bang_im_contact);
        topBar.setRightBtnRes(R.drawable.kk_bang_im_close);

        emptyView = (ImageView)contentView.findViewById(R.id.text_view);
        emptyView.setVisibility(View.GONE);

        listView = (ListView)contentView.findViewById(R.id.list_view);
        // The footer is removed once the last page arrives or a request fails; nothing here adds
        // it back, so a later reload shows no footer.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

    }

    final void loadNextPage(){
        // Stops once page passes maxPage; e.g. with maxPage 3, pages 1 to 3 are sent, then page is
        // 4 and further calls do nothing.
        if(page <= maxPage) {
            if (loadFlag) {
                HttpManager.getInstance().requestFollowListPaged(GamePreferences.getInstance().getUserId(), page, true,1);
            } else {
                HttpManager.getInstance().requestFollowList(GamePreferences.getInstance().getUserId(), page, true);
            }
            ++page;
        }
    }

    /**
     * Resetting to 1 makes the next result count as a first page (page becomes 2), so the adapter
     * is cleared before the new items are added.
     */
    public void reload(){
        page = 1;
        loadNextPage();
    }

    @Override
    public void onMsg(AppMessage message){
        LogUtils2.verbose("BangIMContactView", "onMsg->" + message.getMessageType());
        switch (message.getMessageType()){
            // Handled as a list result: result code, a RoomNode list in the data and the total
            // page count in the int param.
            case  10003003:
                this.handleListResult(message.getResultCode(), (ArrayList<RoomNode>) (message.getData()), message.getIntParam());
                break;
        }
    }

    private void handleListResult(int result, ArrayList<RoomNode> resultList, int totalPage){
        if(result == 0) {
            LogUtils2.info("BangIMContactView", "get room list size = " + resultList.size());

            // The empty view appears only when both the response and the adapter are empty; an
            // empty later page keeps the items already shown.
            if(resultList.size() == 0 && adapter.getCount() == 0){
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else {

                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                footerText.setText(R.string.kk_load_more);

                // page was already advanced, so page-1 is the page just received; e.g. after page
                // 3 of 3, page is 4 and 4-1 == 3 removes the footer.
                if((page-1) == totalPage){
                    listView.removeFooterView(footerView);
                }

                // Set only on this path, so an empty first response leaves maxPage at its old
                // value.
                maxPage = totalPage;

                // first page loaded: replace the old items
                if(page == 2) {
                    adapter.clear();
                }
                adapter.addItems(resultList);
            }
        }else{
            LogUtils2.error("BangIMContactView", "load room list error->" + result);

            // Step back so the failed page is requested again on the next scroll end.
            --page;

            // On failure the footer is removed, stopping the loading indicator.
            listView.removeFooterView(footerView);

            CommonUtils.showShortToast(context, ErrorMessages.getErrorMessage(result));
        }
    }

    public View getContentView(){
        return contentView;
    }

    public void destroy(){
        LogUtils2.verbose("BangIMContactView", "destroy");
        // Only the message registration is undone; views and adapter stay as they are.
        MessageCenter.getInstance().removeListener(listenerToken);

    }

    public void setCloseClickListener(View.OnClickListener listener){
        topBar.setRightBtnClick(listener);
    }

    public void setContainer(ViewGroup container){
        containerView = container;
    }

    public void bindItemClick(final ClickCallback callback, final GamePopup viewHelper){
        // Clicks open the contact's detail page through ContactItemClickListener, which reads this
        // view's context and adapter.
        listView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    public void setTopBarListener(BackBarView.BackCallback listener){

        topBar.setBackListener(listener);
    }

    public void setCloseVisibility(int visibility) {
        topBar.setRightBtnVisibility(visibility);
    }
}
