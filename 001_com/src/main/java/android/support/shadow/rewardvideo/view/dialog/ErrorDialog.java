/*
 * Dialog shown after a reward video fails: showError fills in the failure count and shows it, and
 * either button dismisses the dialog before telling the listener which was pressed.
 */
package android.support.shadow.rewardvideo.view.dialog;

import android.content.Context;
import android.support.shadow.rewardvideo.view.DownBaseDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mop.catsports.R;

/**
 * Tells that the reward video failed to play, and offers to play it again or to close the ad.
 */
public class ErrorDialog extends DownBaseDialog {

    private final TextView messageView;
    /**
     * May stay null; the buttons then only dismiss.
     */
    private ErrorDialogListener listener;

    public ErrorDialog(Context context) {
        super(context, R.style.WeslyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.rewardvideo_error_dialog, null);
        setContentView(view);
        // A tap outside does not close it; the dialog waits for retry or close.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) view.findViewById(R.id.tv_error_message);
        view.findViewById(R.id.tv_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so a listener that calls showError again opens it afresh.
                dismiss();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        view.findViewById(R.id.tv_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog for the given count of failures so far.
     */
    public void showError(int errorCount) {
        // errorCount fills the format argument of ads_video_error, e.g. 2 after the second
        // failure.
        messageView.setText(getContext().getString(R.string.ads_video_error, errorCount));
        show();
    }

    /**
     * What the user chose.
     */
    public interface ErrorDialogListener {
        void onRetry();

        void onClose();
    }
}
