package com.galmeto.meshow.news;

class ConversationUpdateListener implements NewsMessage.ProfileUpdateCallback {
    final NewsAdapter fragment;

    ConversationUpdateListener(NewsAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileUpdated(NewsMessage item) {
        fragment.handler.post(new ConversationUpdateRunnable(this, item));
    }
}
