package com.melrivik.core.common.widget.sweet_dialog.anim;

/**
 * A dialog animation, under the name some dialogs set theirs with.
 */
public abstract class DialogAnimator extends com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator {
}
