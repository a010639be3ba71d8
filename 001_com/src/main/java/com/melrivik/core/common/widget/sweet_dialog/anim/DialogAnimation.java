package com.melrivik.core.common.widget.sweet_dialog.anim;

/**
 * A dialog animation, under the name some dialogs set theirs with.
 */
public abstract class DialogAnimation extends com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator {
}
