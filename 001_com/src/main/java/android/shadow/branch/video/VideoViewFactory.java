/*
 * Creates each IVideoView the SDK asks for as a new ClientXMVideoView, built on the given context
 * around an ijkplayer IjkVideoView.
 */
package android.shadow.branch.video;

import android.content.Context;
import android.shadow.branch.widgets.ClientXMVideoView;

import com.fenvenex.shadow.base.IVideoView;
import com.fenvenex.shadow.base.IVideoViewFactory;

public class VideoViewFactory implements IVideoViewFactory {

    @Override
    public IVideoView createVideoView(Context context) {
        return new ClientXMVideoView(context);
    }
}
