package com.melrivik.core.common.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view placed beside the highlighted target of a guide: which side of it (anchor), how it lines
 * up along that side (fit position) and how far it is moved (offsets in dp).
 */
public interface GuideComponent {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    /**
     * The view was added to the guide; the highlighted target is lightView.
     */
    void onViewAttached(ViewGroup viewGroup, View lightView);
}
