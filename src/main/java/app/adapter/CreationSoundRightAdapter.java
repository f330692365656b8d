/*
 * Shows draw styles as cards with an image and a play button, highlights the card whose id equals
 * selectedStyle, and previews each style's audio through one shared MediaPlayer. A tap on the
 * selected card's button calls playAudio, which rejects an empty URL and hands the URL to
 * AudioFiles.cache. Its callback calls togglePlayback, which either pauses the current item or
 * releases the old player and prepares a new one asynchronously. The player, playingPosition,
 * playingImage and each bean's playing flag are shared state: the player's listeners update them,
 * and convert reads the flag to pick the button icon.
 */
package app.adapter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.Unit;

import android.media.MediaPlayer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.report.CrashReporter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import app.userconfig.AudioFiles;

import image.ImageLoader;




public final class CreationSoundRightAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {

    public CreationSoundRightAdapter() {
        super(R.layout.item_creation_sound_select_right);
    }

    @NonNull
    public DrawStyleBean selectedStyle = new DrawStyleBean();

    @Nullable
    public MediaPlayer mediaPlayer;
    @Nullable
    public Integer playingPosition;
    /**
     * Button of the row that started playing, recorded in the prepared listener so releasePlayer
     * can reset its icon.
     */
    @Nullable
    public ImageView playingImage;

    @Override
    protected void convert(@androidx.annotation.NonNull com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @androidx.annotation.NonNull DrawStyleBean item) {
        holder.setText(R.id.tv_sound_name, item.getStyleName());

        ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_sound_img), getContext(), item.getStyleImage());
        if (selectedStyle.getDrawStyleId() == item.getDrawStyleId()) {
            holder.setBackgroundResource(R.id.layout_root, R.drawable.shape_bg_14ffffff_r5_border_7948ea);
        } else {
            holder.setBackgroundResource(R.id.layout_root, R.drawable.shape_bg_14ffffff_r5);
        }

        final ImageView btnPlayer = holder.getView(R.id.btn_voice_player);
        btnPlayer.setImageResource(item.isPlaying() ? R.mipmap.icon_sound_select_pause : R.mipmap.icon_sound_select_player);

        // The position is read at tap time, so it stays current after rows move; taps on cards
        // other than the selected one do nothing.
        btnPlayer.setOnClickListener(view -> {
            if (selectedStyle.getDrawStyleId() == item.getDrawStyleId()) {
                playAudio(holder.getLayoutPosition(), btnPlayer, item.getStyleAudioUrl());
            }
        });
    }

    @NonNull
    public final DrawStyleBean getSelectedStyle() {
        return selectedStyle;
    }

    public final void togglePlayback(int position, final ImageView btnPlayer, String audioUrl) {
        try {
            // Tapping the item that is currently playing pauses it instead of restarting.
            Integer currentPosition = playingPosition;
            if (currentPosition != null && currentPosition.intValue() == position) {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.pause();
                    }
                    // setItemPlaying with false also clears playingPosition, so a second tap does
                    // not resume. With item 2 paused, currentPosition is null, stopPlayer releases
                    // the paused player, and the audio restarts from the beginning.
                    setItemPlaying(position, false);
                    btnPlayer.setImageResource(R.mipmap.icon_sound_select_player);
                    return;
                }
            }
            stopPlayer();
            MediaPlayer newPlayer = new MediaPlayer();
            // Stored at once, so stopPlayer can release a player that fails to load or is still
            // preparing.
            mediaPlayer = newPlayer;
            newPlayer.setDataSource(audioUrl);
            newPlayer.setOnErrorListener((mp, what, extra) -> {
                LogUtils.e("MediaPlayer error: what=" + what + ", extra=" + extra + ", URL=" + audioUrl);
                CrashReporter.log("MediaPlayer error: what=" + what + ", extra=" + extra + ", URL=" + audioUrl);
                releasePlayer(position);
                return true;
            });
            // prepareAsync returns at once; playback starts only in the prepared listener, which
            // marks the item playing and swaps the icon to pause.
            newPlayer.prepareAsync();
            newPlayer.setOnPreparedListener(mp -> {
                mp.start();
                setItemPlaying(position, true);
                btnPlayer.setImageResource(R.mipmap.icon_sound_select_pause);
                this.playingImage = btnPlayer;
            });
            // Completion and error both end in releasePlayer, which resets the item flag, the icon
            // and all playback state.
            newPlayer.setOnCompletionListener(mp -> releasePlayer(position));
        } catch (Exception e) {
            LogUtils.e("Playback error: " + e.getMessage() + ", URL=" + audioUrl);
            CrashReporter.log("Playback error: " + e.getMessage());
            // An exception from setDataSource or the player setup drops the player and clears the
            // position and button, so the next tap starts fresh.
            releaseAndReset();
        }
    }

    public final void releaseAndReset() {
        stopPlayer();
        playingPosition = null;
        playingImage = null;
    }

    public final void releasePlayer(int position) {
        setItemPlaying(position, false);
        if (playingImage != null) {
            playingImage.setImageResource(R.mipmap.icon_sound_select_player);
        }
        playingPosition = null;
        playingImage = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public final void setSelectedStyle(@NonNull DrawStyleBean selectStyleBean) {
        selectedStyle = selectStyleBean;
        // Posting the redraw means it runs on the UI thread whichever thread calls this.
        ThreadUtils.runOnUiThread(() -> notifyDataSetChanged());
    }

    /**
     * The player is released in finally, so it is freed even when stop throws
     * IllegalStateException. playingPosition is not cleared here; releaseAndReset and
     * onDetachedFromRecyclerView clear it afterwards.
     */
    public final void stopPlayer() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                LogUtils.e("Error stopping MediaPlayer: " + e.getMessage());
            } finally {
                player.release();
                mediaPlayer = null;
            }
        }
        Integer pos = playingPosition;
        if (pos != null) {
            int intValue = pos.intValue();
            // The bounds check skips a stale position when the data has shrunk since playback
            // began.
            if (intValue >= 0 && intValue < getData().size()) {
                getData().get(intValue).setPlaying(false);
                notifyItemChanged(intValue);
            }
        }
    }

    public final void playAudio(int position, final ImageView btnPlayer, String audioUrl) {
        if (audioUrl.length() == 0) {
            LogUtils.e("Audio URL is null or empty for position: " + position);
            CrashReporter.log("Audio URL is null or empty");
            return;
        }

        LogUtils.d("Attempting to play audio from URL: " + audioUrl);

        AudioFiles.cache(audioUrl, repairedAudioUrl -> {
            togglePlayback(position, btnPlayer, repairedAudioUrl);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops and releases the player, so audio does not keep playing once the adapter is
        // detached.
        stopPlayer();
        playingPosition = null;
        playingImage = null;
    }

    public final void setItemPlaying(int position, boolean isPlaying) {
        // Positions outside the data are ignored and leave playingPosition unchanged.
        if (position < 0 || position >= getData().size()) {
            return;
        }
        getData().get(position).setPlaying(isPlaying);
        notifyItemChanged(position);
        playingPosition = isPlaying ? Integer.valueOf(position) : null;
    }

}
