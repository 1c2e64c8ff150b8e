/*
 * Hosts a four-page contacts screen made of a ViewPager whose pages are created on demand, a row
 * of tab labels, and a cursor view that slides under the selected tab. Pages are kept in a
 * SparseArray keyed by position. A page that scrolls out of range therefore loses only its view,
 * and the same instance comes back with its state. Selecting a page moves the cursor, recolors the
 * labels and calls onShow on the new page. onResume repeats onShow for the current page, and
 * onDestroy releases the page types that need it.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public class Contacts extends BaseActivity
{

    private static final String TAG = Contacts.class.getSimpleName();
    /**
     * Index of the selected page. onPageSelected reads it as the old position before overwriting
     * it, so the cursor start and the label to gray both depend on it being current.
     */
    private int currentPage;
    private View cursorView;
    private LinearLayout tabsLayout;
    ViewPager viewPager;
    private ContactsPagerAdapter pagerAdapter;

    public Contacts()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.kk_im_contacts);
        cursorView = findViewById(com.galmeto.bangim.R.id.cursor);
        // center the cursor under the first of the four tabs
        int i = (int)(((float)(AppStorage.baseWidth / 4) - AppStorage.scaleFactor * 60F) / 2.0F);
        // With baseWidth 1080 and scaleFactor 3, a quarter is 270 and 3 * 60 is 180, so the margin
        // is (270 - 180) / 2 = 45; baseWidth is divided by 4 as an integer before the float math.
        LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)cursorView.getLayoutParams();
        layoutparams.leftMargin = i;
        cursorView.setLayoutParams(layoutparams);
        // Matches the pager's initial page 0, which is the position the first onPageSelected
        // animates from.
        currentPage = 0;
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        pagerAdapter = new ContactsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ContactsPageChangeListener());
        tabsLayout = (LinearLayout)findViewById(R.id.tabs_layout);
        int j = tabsLayout.getChildCount();
        // Each tab child gets a listener carrying its own index k, so the order of tabs in the
        // layout must match the page order in the adapter.
        for(int k = 0; k < j; k++)
        {
            View view = tabsLayout.getChildAt(k);
            view.setOnClickListener(new TabClickListener(this, k));
        }

        ((ImageView)findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new BackClickListener2(this));
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_contacts);
        ImageView imageview = (ImageView)findViewById(R.id.right_bt);
        imageview.setOnClickListener(new ActionClickListener(this));
    }

    protected void onResume()
    {
        super.onResume();
        // getTab yields null for a page that has not been instantiated yet, and in that case no
        // onShow is sent.
        ContactsTab contactstab = pagerAdapter.getTab(currentPage);
        if(contactstab != null)
            contactstab.onShow();
    }

    public void openGroupCreate()
    {
        startActivity(new Intent(this, GroupCreate.class));
    }

    public void onBack()
    {
        finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // The pages that listen to MessageCenter or ImDispatcher drop their listener with the screen.
        for(int i = 0; i < pagerAdapter.tabs.size(); i++)
        {
            // Pages are read by valueAt, so only pages that were actually created are visited; a
            // type other than the three checked is left untouched.
            Object tab = pagerAdapter.tabs.valueAt(i);
            if(tab instanceof RoomContactsPage)
                ((RoomContactsPage)tab).release();
            else if(tab instanceof ContactsListPage)
                ((ContactsListPage)tab).release();
            else if(tab instanceof FriendContactsPage)
                ((FriendContactsPage)tab).release();
        }
    }



    class ContactsPagerAdapter extends PagerAdapter
    {

        /**
         * Cache keyed by page position. Only instantiateItem fills it and nothing here removes
         * entries, so each page object lasts as long as the adapter.
         */
        private SparseArray tabs;
        private Context context;

        ContactsTab getTab(int i)
        {
            ContactsTab contactstab;
            // The range check uses the count of cached pages, but the lookup is by key, so a
            // position whose page was never created still yields null from get.
            if(i >= 0 && i < tabs.size())
                contactstab = (ContactsTab)tabs.get(i);
            else
                contactstab = null;
            return contactstab;
        }

        public int getCount()
        {
            // Fixed at four, matching the four cases in instantiateItem and the quarter-width tab
            // math in Contacts.
            return 4;
        }

        public Object instantiateItem(View view, int i)
        {
            LogUtils2.verbose(TAG, (new StringBuilder()).append("instantiateItem >> ").append(i).toString());
            ContactsTab contactstab = (ContactsTab)tabs.get(i);
            // The first visit builds the page for its position; later visits reuse the cached page
            // and only add its view again.
            if(contactstab == null)
            {
                switch(i)
                {
                default:
                    // Positions outside 0..3 return null and are not cached; getCount keeps the
                    // pager from asking for them.
                    return null;

                case 0: // '\0'
                    contactstab = new FriendContactsPage(context);
                    break;

                case 1: // '\001'
                    contactstab = new ContactsListPage(context);
                    break;

                case 2: // '\002'
                    contactstab = new RoomContactsPage(context);
                    break;

                case 3: // '\003'
                    contactstab = new GroupContactsPage(context);
                    break;
                }
                tabs.put(i, contactstab);
            }
            ((ViewPager)view).addView(contactstab.getView3());
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            return contactstab.getView3();
        }

        public void destroyItem(View view, int i, Object obj)
        {
            LogUtils2.verbose(TAG, (new StringBuilder()).append("destroyItem >> ").append(i).toString());
            ContactsTab contactstab = (ContactsTab)tabs.get(i);
            // The page is told it is hidden but stays in the cache, so instantiateItem can bring
            // back the same instance.
            contactstab.onHide();
            ((ViewPager)view).removeView(contactstab.getView3());
        }

        public void startUpdate(View view)
        {
            super.startUpdate(view);
        }

        public void finishUpdate(View view)
        {
            super.finishUpdate(view);
        }

        public boolean isViewFromObject(View view, Object obj)
        {
            boolean flag = false;
            if(view == obj)
                flag = true;
            return flag;
        }

        ContactsPagerAdapter(Context context1)
        {
            tabs = new SparseArray(4);
            context = context1;
        }
    }

    class ContactsPageChangeListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener
    {

        public void onPageScrolled(int i, float f, int j)
        {
        }

        public void onPageSelected(int i)
        {
            // Cancelling an unfinished slide lets the new one start cleanly when tabs are switched
            // quickly.
            if(cursorView.getAnimation() != null && !cursorView.getAnimation().hasEnded())
                cursorView.getAnimation().cancel();
            TextView textview = (TextView)tabsLayout.getChildAt(i);
            Resources resources = getResources();
            textview.setTextColor(resources.getColor(com.galmeto.bangim.R.color.kk_red));
            ((TextView)tabsLayout.getChildAt(currentPage)).setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_app_color_dark_gray));
            // Cursor start and end are whole quarters of baseWidth in pixels; moving from page 1
            // to page 3 at width 1080 runs from 270 to 810.
            int j = currentPage * AppStorage.baseWidth / 4;
            int k = AppStorage.baseWidth * i / 4;
            TranslateAnimation translateanimation = new TranslateAnimation(j, k, 0.0F, 0.0F);
            translateanimation.setDuration(250L);
            // Fill-after keeps the cursor drawn at the end position, because the animation never
            // moves the view's layout.
            translateanimation.setFillAfter(true);
            translateanimation.setFillEnabled(true);
            cursorView.startAnimation(translateanimation);
            // Updated only after the animation is built, because the start offset and the gray
            // recolor above both need the old page.
            currentPage = i;
            ContactsTab contactstab = pagerAdapter.getTab(currentPage);
            if(contactstab != null)
                contactstab.onShow();
        }

        public void onPageScrollStateChanged(int i)
        {
        }

        ContactsPageChangeListener()
        {
            super();
        }
    }


    /**
     * Contract for each pager page: getView3 supplies the view the pager adds and removes, onShow
     * fires when the page becomes current, and onHide fires when the pager destroys its item.
     */
    public interface ContactsTab
    {

        public abstract View getView3();

        public abstract void onShow();

        public abstract void onHide();
    }

}
