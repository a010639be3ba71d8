package android.support.shadow.rewardvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mop.catsports.R;

public class CloseDialog extends Dialog {

    private Context context;
    private TextView giveUpButton;
    private TextView continueButton;
    private ActionListener listener;

    public CloseDialog(Context context, ActionListener listener) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.rewardvideo_close_dialog, null);
        super.setContentView(view);

        giveUpButton = (TextView) view.findViewById(R.id.tv_give_up);
        continueButton = (TextView) view.findViewById(R.id.tv_continue);

        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.onGiveUp();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.onContinue();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        //禁止back返回键
    }

    public interface ActionListener {

        void onGiveUp();

        void onContinue();

    }
}
