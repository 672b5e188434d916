/*
 * Callbacks the bookmarks presenter uses to switch the screen between progress, list and message.
 */
package com.teltevio.yts.ui.fragments.bookmarks;

public interface IBookmarksFragmentView {
    void showProgress();
    void hideProgress();

    void onGetImages(boolean isImages);
    void onFailed(String message);
}
