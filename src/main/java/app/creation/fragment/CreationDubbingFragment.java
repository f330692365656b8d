/*
 * Drives the dubbing step of a creation, where the user either supplies text to be voiced (typed,
 * extracted from a video, picked from saved copywriting or delivered by an event) or supplies an
 * audio file (recorded or picked and uploaded), chooses a voice style and previews the result. All
 * state lives in observable fields of CreationDetailViewModel: mode, textContent, fileContent,
 * speedRatio, volume and voiceStyle. Click handlers and dialogs only write those fields, and the
 * callbacks registered in onViewCreated turn each change into view updates. Mode 3 means an audio
 * file is in use; the other modes show the text panel. One lazily built AudioPlayer, whose
 * PlaybackListener switches the views between playing and idle, serves both the generated work
 * audio and the chosen file. EventBus messages with code 1054 start an upload of a chosen sound,
 * and code 1059 delivers text.
 */
package app.creation.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;

import event.EventMessage;

import app.userconfig.AudioFiles;

import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Option;
import com.zt.commonlib.ext.Some;
import toast.ToastUtil;

import com.blankj.utilcode.util.LogUtils;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;
import com.alneza.huitun.bean.DrawStyleBean;
import com.alneza.huitun.dialog.DialogCreationInputText;
import com.alneza.huitun.dialog.DialogCreationSoundSelect;
import com.alneza.huitun.dialog.DialogCreationVideoTextList;
import com.alneza.huitun.dialog.DialogCreationVideoToText;
import com.alneza.huitun.network.UploadFileManager;
import com.alneza.huitun.ui.app.AppViewModel;
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel;
import com.alneza.huitun.ui.manuscript.AiChatGptDialogueActivity;
import com.zt.commonlib.base.BaseActivity;
import com.zt.commonlib.base.BaseFragment;

import dj.FragmentCreationDubbingBinding;

import interceptor.PermissionInterceptor;

import audio.AudioPlayer;

import creation.adapter.SoundSelectAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.Subscribe;

import com.lxj.xpopup.XPopup;

public final class CreationDubbingFragment extends BaseFragment<CreationDetailViewModel, FragmentCreationDubbingBinding> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Formats millisecond positions as minutes and seconds, for example 95000 gives "01:35".
     * Anything of an hour or more wraps, so 3661000 also shows "01:01".
     */
    @NotNull
    public final SimpleDateFormat timeFormat;

    /**
     * Built on the first getAudioPlayer call, so the player and its listener exist only once
     * playback, clearing or onPause first touches them.
     */
    @NotNull
    public final Lazy lazyAudioPlayer;

    public CreationDubbingFragment() {
        CreationDubbingFragment fragment = this;
        this.timeFormat = new SimpleDateFormat("mm:ss");
        this.lazyAudioPlayer = LazyKt.lazy(() -> createAudioPlayer(fragment));
    }

    /**
     * Static bridge that lets PlaybackListener reach the private updatePlayingUi.
     */
    public static final void access$updatePlayingUi(CreationDubbingFragment fragment) {
        fragment.updatePlayingUi();
    }

    /**
     * Static bridge that lets PlaybackListener reach the private updateIdleUi.
     */
    public static final void access$updateIdleUi(CreationDubbingFragment fragment) {
        fragment.updateIdleUi();
    }

    /**
     * Observer for the view model's artisticDetail. A work with an audio URL is first cached
     * locally through AudioFiles, and its local path is then played. A null or empty URL only
     * shows a toast.
     */
    public static final void onArtisticDetail(CreationDubbingFragment fragment, ArtisticDetailBean bean) {
        CharSequence workAudioUrl = bean.getWorkAudioUrl();
        if (workAudioUrl != null && workAudioUrl.length() != 0) {
            String url = bean.getWorkAudioUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getWorkAudioUrl(...)");
            AudioFiles.cache(url, path -> playAudioFile(fragment, path));
        } else {
            ToastUtil.show(fragment.getString(R.string.text_toast_no_audio_url));
        }
    }

    /**
     * Runs as the AudioFiles.cache callback with a local path. The loading indicator is dismissed
     * before playback, and stop precedes play after the source is swapped, the same order
     * togglePlayback uses for files.
     */
    public static final Unit playAudioFile(CreationDubbingFragment fragment, String targetPath) {
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        fragment.dismissLoading();
        LogUtils.d("Playing audio from: " + targetPath);
        fragment.dismissLoading();
        fragment.getAudioPlayer().setSource(targetPath);
        fragment.getAudioPlayer().stop();
        fragment.getAudioPlayer().play();
        return Unit.INSTANCE;
    }

    /**
     * Observer for voiceStyle; the label reads as the localized prefix, a colon and the style
     * name.
     */
    public static final void onVoiceStyleChanged(CreationDubbingFragment fragment, DrawStyleBean bean) {
        ((FragmentCreationDubbingBinding) fragment.getBinding()).tvSoundStyle.setText(fragment.getString(R.string.text_current_sound_style) + ":" + bean.getStyleName());
    }

    /**
     * Offers two choices whose list positions matter to onRecordingOptionSelected: 0 is online
     * recording and 1 is a local audio file.
     */
    public static final void onRecordingClick(CreationDubbingFragment fragment, View view) {
        new XPopup.Builder(fragment.getContext())
                .asBottomList("",
                        new String[]{String.valueOf(fragment.getString(R.string.text_title_recording_online)),
                                String.valueOf(fragment.getString(R.string.text_title_recording_location))}, null, -1,
                        (position, text) -> onRecordingOptionSelected(fragment, position, text), R.layout.dialog_bottom_impl_list, R.layout.item_dialog_adapter_text_match)
                .show();
    }

    /**
     * Position 0 asks for storage management plus recording and continues in
     * AudioPermissionCallback. Position 1 asks for audio media read access and continues in
     * SoundSelectPermissionCallback. Any other position does nothing.
     */
    public static final void onRecordingOptionSelected(CreationDubbingFragment fragment, int position, String text) {
        if (position != 0) {
            if (position == 1) {
                String[][] permissions = {{"android.permission.READ_MEDIA_AUDIO"}};
                XXPermissions.with(fragment).permission(permissions).interceptor(new PermissionInterceptor()).request(new SoundSelectPermissionCallback(fragment));
            }
        } else {
            String[][] permissions = {{"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}};
            XXPermissions.with(fragment).permission(permissions).interceptor(new PermissionInterceptor()).request(new AudioPermissionCallback(fragment));
        }
    }

    /**
     * Stopping comes first so nothing keeps playing the file being discarded. Setting mode 0 swaps
     * the audio panel back to the text panel, and then fileContent is emptied.
     */
    public static final void onClearAudioClick(CreationDubbingFragment fragment, View view) {
        fragment.getAudioPlayer().stop();
        ((CreationDetailViewModel) fragment.getViewModel()).getMode().set(0);
        ((CreationDetailViewModel) fragment.getViewModel()).getFileContent().set("");
    }

    /**
     * The audio-panel play button and the text play row both go through togglePlayback, which
     * picks its behaviour from the current mode.
     */
    public static final void onPlayAudioClick(CreationDubbingFragment fragment, View view) {
        fragment.togglePlayback();
    }

    public static final void onPlayTextClick(CreationDubbingFragment fragment, View view) {
        fragment.togglePlayback();
    }

    /**
     * The selector opens on the current voice style, or on a blank DrawStyleBean while none has
     * been chosen yet.
     */
    public static final void onSoundStyleClick(CreationDubbingFragment fragment, View view) {
        DrawStyleBean drawStyleBean;
        if (((CreationDetailViewModel) fragment.getViewModel()).getVoiceStyle().getValue() == null) {
            drawStyleBean = new DrawStyleBean();
        } else {
            Object value = ((CreationDetailViewModel) fragment.getViewModel()).getVoiceStyle().getValue();
            Intrinsics.checkNotNull(value);
            drawStyleBean = (DrawStyleBean) value;
        }
        Context context = fragment.requireContext();
        XPopup.Builder builder = new XPopup.Builder(context);
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        Function1<DrawStyleBean, Unit> onSelected = selected -> setSelectedSound(fragment, selected);
        builder.asCustom(new DialogCreationSoundSelect(requireContext, drawStyleBean, onSelected)).show();
    }

    /**
     * Writing voiceStyle triggers onVoiceStyleChanged, which refreshes the style label.
     */
    public static final Unit setSelectedSound(CreationDubbingFragment fragment, DrawStyleBean drawStyleBean) {
        Intrinsics.checkNotNullParameter(drawStyleBean, "drawStyleBean");
        ((CreationDetailViewModel) fragment.getViewModel()).getVoiceStyle().setValue(drawStyleBean);
        return Unit.INSTANCE;
    }

    /**
     * List positions used by onExtractOptionSelected: 0 extracts text from a video URL and 1 picks
     * saved copywriting.
     */
    public static final void onExtractTextClick(CreationDubbingFragment fragment, View view) {
        new XPopup.Builder(fragment.getContext())
                .asBottomList("",
                        new String[]{String.valueOf(fragment.getString(R.string.text_title_video_extraction_url)),
                                String.valueOf(fragment.getString(R.string.text_title_select_copywriting))}, null, -1,
                        (position, text) -> onExtractOptionSelected(fragment, position, text), R.layout.dialog_bottom_impl_list, R.layout.item_dialog_adapter_text_match)
                .show();
    }

    /**
     * Both choices end with mode 2 and the returned text written to textContent; positions other
     * than 0 and 1 are ignored.
     */
    public static final void onExtractOptionSelected(CreationDubbingFragment fragment, int position, String text) {
        if (position != 0) {
            if (position == 1) {
                Context context = fragment.requireContext();
                XPopup.Builder builder = new XPopup.Builder(context);
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Function1<String, Unit> onSelected = inputString -> onCopywritingSelected(fragment, inputString);
                builder.asCustom(new DialogCreationVideoTextList(requireContext, onSelected)).show();
            }
        } else {
            Context context = fragment.requireContext();
            XPopup.Builder builder = new XPopup.Builder(context);
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            Function1<String, Unit> onExtracted = inputString -> onVideoTextExtracted(fragment, inputString);
            builder.asCustom(new DialogCreationVideoToText(requireContext, onExtracted)).show();
        }
    }

    /**
     * Mode is set before the text, so the mode callback highlights the extract button before the
     * textContent callback shows the new text and the play row.
     */
    public static final Unit onVideoTextExtracted(CreationDubbingFragment fragment, String inputString) {
        Intrinsics.checkNotNullParameter(inputString, "inputString");
        ((CreationDetailViewModel) fragment.getViewModel()).getMode().set(2);
        ((CreationDetailViewModel) fragment.getViewModel()).getTextContent().set(inputString);
        return Unit.INSTANCE;
    }

    public static final Unit onCopywritingSelected(CreationDubbingFragment fragment, String inputString) {
        Intrinsics.checkNotNullParameter(inputString, "inputString");
        ((CreationDetailViewModel) fragment.getViewModel()).getMode().set(2);
        ((CreationDetailViewModel) fragment.getViewModel()).getTextContent().set(inputString);
        return Unit.INSTANCE;
    }

    /**
     * AppViewModel resolves a style asynchronously, and the chat screen opens only when it calls
     * back.
     */
    public static final void onAiCopywritingClick(CreationDubbingFragment fragment, View view) {
        AppViewModel.Companion.getInstance().getGptFirst(drawStyle -> openAiChat(fragment, drawStyle));
    }

    public static final Unit openAiChat(CreationDubbingFragment fragment, DrawStyleBean drawStyle) {
        Intrinsics.checkNotNullParameter(drawStyle, "drawStyle");
        AiChatGptDialogueActivity.Companion companion = AiChatGptDialogueActivity.Companion;
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        companion.start(requireContext, drawStyle);
        return Unit.INSTANCE;
    }

    /**
     * The input dialog is seeded with the current text, speed, volume and voice style, so it edits
     * the existing values rather than starting blank.
     */
    public static final void onTextContentClick(CreationDubbingFragment fragment, View view) {
        BaseActivity activity = fragment.getBaseActivity();
        Intrinsics.checkNotNull(activity);
        XPopup.Builder builder = new XPopup.Builder(activity).autoOpenSoftInput(Boolean.FALSE);
        BaseActivity activity2 = fragment.getBaseActivity();
        Intrinsics.checkNotNull(activity2);
        String valueOf = String.valueOf(((CreationDetailViewModel) fragment.getViewModel()).getTextContent().get());
        Float f = (Float) ((CreationDetailViewModel) fragment.getViewModel()).getSpeedRatio().get();
        Integer num = (Integer) ((CreationDetailViewModel) fragment.getViewModel()).getVolume().get();
        DrawStyleBean drawStyleBean = (DrawStyleBean) ((CreationDetailViewModel) fragment.getViewModel()).getVoiceStyle().getValue();
        // The lambda unboxes speed and volume, so the dialog must hand back non-null values or a
        // NullPointerException is thrown here.
        Function4<String, Float, Integer, DrawStyleBean, Unit> function4 = (inputString, speed, volume, selectSound) -> onTextInputConfirmed(fragment, inputString, (float) speed,
                (int) volume, selectSound);
        builder.asCustom(new DialogCreationInputText(activity2, valueOf, f, num, drawStyleBean, function4)).show();
    }

    /**
     * Commits all edits from the input dialog together. It also puts the fragment back in mode 0,
     * typed text, whatever mode was active before.
     */
    public static final Unit onTextInputConfirmed(CreationDubbingFragment fragment, String inputString, float f2, int i, DrawStyleBean selectSound) {
        Intrinsics.checkNotNullParameter(inputString, "inputString");
        Intrinsics.checkNotNullParameter(selectSound, "selectSound");
        ((CreationDetailViewModel) fragment.getViewModel()).getMode().set(0);
        ((CreationDetailViewModel) fragment.getViewModel()).getTextContent().set(inputString);
        ((CreationDetailViewModel) fragment.getViewModel()).getSpeedRatio().set(Float.valueOf(f2));
        ((CreationDetailViewModel) fragment.getViewModel()).getVolume().set(Integer.valueOf(i));
        ((CreationDetailViewModel) fragment.getViewModel()).getVoiceStyle().setValue(selectSound);
        return Unit.INSTANCE;
    }

    /**
     * The listener routes playback events back into this fragment's views.
     */
    public static final AudioPlayer createAudioPlayer(CreationDubbingFragment fragment) {
        AudioPlayer it = new AudioPlayer(fragment.getContext());
        it.setListener(new PlaybackListener(fragment));
        return it;
    }

    /**
     * Upload completion for a sound chosen through event 1054. The success toast shows in every
     * case, but only a non-empty URL switches to mode 3, stores the URL as fileContent and shows
     * the item's name. An empty URL leaves the state as it was.
     */
    public static final Unit onUploadSuccess(CreationDubbingFragment fragment, EventMessage<SoundSelectAdapter.SoundItem> eventMsg, String url) {
        Intrinsics.checkNotNullParameter(url, "it");
        fragment.hideLoading();
        fragment.showSuccessToast(fragment.getString(R.string.text_toast_upload_success));
        if (url.length() == 0) {
            None none = None.INSTANCE;
        } else {
            ((CreationDetailViewModel) fragment.getViewModel()).getMode().set(3);
            ((CreationDetailViewModel) fragment.getViewModel()).getFileContent().set(url);
            ((FragmentCreationDubbingBinding) fragment.getBinding()).tvAudioName.setText(((SoundSelectAdapter.SoundItem) eventMsg.getData()).getName());
            Unit unit = Unit.INSTANCE;
            new Some<>(unit);
        }
        return Unit.INSTANCE;
    }

    public static final Unit onUploadError(CreationDubbingFragment fragment) {
        fragment.hideLoading();
        fragment.showErrorToast(fragment.getResources().getString(R.string.text_toast_upload_error));
        return Unit.INSTANCE;
    }

    /**
     * Shows the localized label followed by ":progress/max", for example ":40/100".
     */
    public static final Unit onUploadProgress(CreationDubbingFragment fragment, int progress, int max) {
        fragment.showProgress(false, progress, max, fragment.getResources().getString(R.string.text_toast_upload_schedule) + ":" + progress + "/" + max);
        return Unit.INSTANCE;
    }

    /**
     * Any mode other than 3, including an unset mode, updates the text play row. Mode 3 shows the
     * pause icon and resets the bar and clock to zero, and onProgress then advances them.
     */
    private final void updatePlayingUi() {
        Integer num = (Integer) ((CreationDetailViewModel) getViewModel()).getMode().get();
        if (num == null || num.intValue() != 3) {
            ((FragmentCreationDubbingBinding) getBinding()).ivTextPlay.setImageResource(R.mipmap.icon_creation_dubbing_sound_playing);
            ((FragmentCreationDubbingBinding) getBinding()).tvTextPlayState.setText(getString(R.string.text_sound_in_play) + "...");
        } else {
            ((FragmentCreationDubbingBinding) getBinding()).ivAudioPlay.setImageResource(R.mipmap.icon_creation_audio_record_pause);
            ((FragmentCreationDubbingBinding) getBinding()).audioProgressBar.setProgress(0);
            ((FragmentCreationDubbingBinding) getBinding()).tvCurrentTime.setText(String.valueOf(this.timeFormat.format(Integer.valueOf(0))));
        }
    }

    /**
     * The idle counterpart of updatePlayingUi, with the same mode split. Mode 3 also rewinds the
     * bar and clock to zero.
     */
    private final void updateIdleUi() {
        Integer num = (Integer) ((CreationDetailViewModel) getViewModel()).getMode().get();
        if (num == null || num.intValue() != 3) {
            ((FragmentCreationDubbingBinding) getBinding()).ivTextPlay.setImageResource(R.mipmap.icon_creation_dubbing_sound_play);
            ((FragmentCreationDubbingBinding) getBinding()).tvTextPlayState.setText(getString(R.string.text_sound_audition));
        } else {
            ((FragmentCreationDubbingBinding) getBinding()).ivAudioPlay.setImageResource(R.mipmap.icon_creation_dubbing_sound_play2);
            ((FragmentCreationDubbingBinding) getBinding()).audioProgressBar.setProgress(0);
            ((FragmentCreationDubbingBinding) getBinding()).tvCurrentTime.setText(String.valueOf(this.timeFormat.format(Integer.valueOf(0))));
        }
    }

    public final AudioPlayer getAudioPlayer() {
        return (AudioPlayer) this.lazyAudioPlayer.getValue();
    }

    // Mode 3 plays the selected audio file; the other modes synthesize the text content.
    public final void togglePlayback() {
        // Both branches act as a toggle: a press while audio is playing only stops it.
        Integer num = (Integer) ((CreationDetailViewModel) getViewModel()).getMode().get();
        if (num == null || num.intValue() != 3) {
            Option isPlaying;
            if (getAudioPlayer().isPlaying()) {
                getAudioPlayer().stop();
                Unit unit = Unit.INSTANCE;
                isPlaying = new Some<>(unit);
            } else {
                isPlaying = None.INSTANCE;
            }
            if (isPlaying instanceof Some) {
                ((Some) isPlaying).getValue();
            } else {
                None none = None.INSTANCE;
                if (!Intrinsics.areEqual(isPlaying, none)) {
                    throw new NoWhenBranchMatchedException();
                }
                CharSequence textContent = (CharSequence) ((CreationDetailViewModel) getViewModel()).getTextContent().get();
                Option created;
                // With no text there is nothing to voice, so the user gets the input-text toast.
                if (textContent == null || textContent.length() == 0) {
                    created = none;
                } else {
                    // This branch plays nothing itself; it only asks the view model to create the
                    // voiced work. Work audio is played by onArtisticDetail.
                    getViewModel().createAvatarAudioDrawWork();
                    Unit unit = Unit.INSTANCE;
                    created = new Some<>(unit);
                }
                if (created instanceof Some) {
                    ((Some) created).getValue();
                } else {
                    if (!Intrinsics.areEqual(created, none)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ToastUtil.show(getString(R.string.text_toast_input_string));
                }
            }
        } else {
            CharSequence fileContent = (CharSequence) ((CreationDetailViewModel) getViewModel()).getFileContent().get();
            // In file mode an empty fileContent makes the press do nothing, without a toast.
            if (fileContent == null || fileContent.length() == 0) {
                None none = None.INSTANCE;
            } else {
                Option isPlaying;
                if (getAudioPlayer().isPlaying()) {
                    getAudioPlayer().stop();
                    Unit unit = Unit.INSTANCE;
                    isPlaying = new Some<>(unit);
                } else {
                    isPlaying = None.INSTANCE;
                }
                if (isPlaying instanceof Some) {
                    ((Some) isPlaying).getValue();
                } else {
                    if (!Intrinsics.areEqual(isPlaying, None.INSTANCE)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // fileContent holds whatever was stored last, either the uploaded URL or the
                    // value from the recorder callback, and it is parsed as a Uri on every press.
                    getAudioPlayer().setSourceUri(Uri.parse((String) ((CreationDetailViewModel) getViewModel()).getFileContent().get()));
                    getAudioPlayer().stop();
                    getAudioPlayer().play();
                }
                Unit unit = Unit.INSTANCE;
                new Some<>(unit);
            }
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Without UTC a zero offset would be shifted by the device's zone offset; a +05:30 zone
        // would render position 0 as "30:00".
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    public boolean isAutoBind() {
        return true;
    }

    /**
     * Defaults of speed 1.0, volume 75 and mode 0 (typed text), applied from onFirstShow.
     */
    public final void resetDefaults() {
        ((CreationDetailViewModel) getViewModel()).getSpeedRatio().set(Float.valueOf(1.0f));
        ((CreationDetailViewModel) getViewModel()).getVolume().set(75);
        ((CreationDetailViewModel) getViewModel()).getMode().set(0);
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        ((CreationDetailViewModel) getViewModel()).getSpeedRatio().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Speed and volume share one label rebuilt from both values, so a change to either
                // refreshes both numbers, for example "[ 1.0 ] ... [ 75 ]".
                getBinding().tvPaceVolume.setText(getString(R.string.text_pace) + " [ " + getViewModel().getSpeedRatio().get() + " ] " + getString(R.string.text_volume) + " [ " + getViewModel().getVolume().get() + " ]");
            }
        });
        ((CreationDetailViewModel) getViewModel()).getVolume().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                getBinding().tvPaceVolume.setText(getString(R.string.text_pace) + " [ " + getViewModel().getSpeedRatio().get() + " ] " + getString(R.string.text_volume) + " [ " + getViewModel().getVolume().get() + " ]");
            }
        });
        ((CreationDetailViewModel) getViewModel()).getTextContent().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Every change to textContent raises useCachedResult before the views are updated.
                getViewModel().getUseCachedResult().set(Boolean.TRUE);
                CharSequence textContent = (CharSequence) getViewModel().getTextContent().get();
                // The play row shows only for non-empty text.
                if (textContent != null && textContent.length() != 0) {
                    getBinding().layoutTextPlay.setVisibility(View.VISIBLE);
                } else {
                    getBinding().layoutTextPlay.setVisibility(View.GONE);
                }
                // The view shows the stored value directly, so clearing textContent empties the
                // label as well as hiding the play row.
                getBinding().tvTextContent.setText((CharSequence) getViewModel().getTextContent().get());
            }
        });
        ((CreationDetailViewModel) getViewModel()).getMode().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                Integer num = (Integer) getViewModel().getMode().get();
                // Modes 0 and 1 show the text panel and differ only in whether the AI copywriting
                // button is highlighted.
                if (num != null && num.intValue() == 0) {
                    getBinding().tvAiCopywriting.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvExtractText.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvRecording.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().layoutAudio.setVisibility(View.GONE);
                    getBinding().layoutText.setVisibility(View.VISIBLE);
                    return;
                }
                if (num != null && num.intValue() == 1) {
                    getBinding().tvAiCopywriting.setBackgroundResource(R.drawable.shape_bg_primary_r2);
                    getBinding().tvExtractText.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvRecording.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().layoutAudio.setVisibility(View.GONE);
                    getBinding().layoutText.setVisibility(View.VISIBLE);
                    return;
                }
                // Mode 2 changes only the button backgrounds and leaves the panel visibility as
                // the previous mode set it.
                if (num != null && num.intValue() == 2) {
                    getBinding().tvAiCopywriting.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvExtractText.setBackgroundResource(R.drawable.shape_bg_primary_r2);
                    getBinding().tvRecording.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    return;
                }
                // Mode 3 highlights the recording button and swaps to the audio panel. A mode
                // outside 0 to 3 changes nothing.
                if (num != null && num.intValue() == 3) {
                    getBinding().tvAiCopywriting.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvExtractText.setBackgroundResource(R.drawable.shape_bg_404040_r4);
                    getBinding().tvRecording.setBackgroundResource(R.drawable.shape_bg_primary_r2);
                    getBinding().layoutAudio.setVisibility(View.VISIBLE);
                    getBinding().layoutText.setVisibility(View.GONE);
                }
            }
        });
        // Both LiveData observers use the fragment as lifecycle owner, so they stop delivering
        // once it is destroyed.
        CreationDubbingFragment fragment = this;
        ((CreationDetailViewModel) getViewModel()).getArtisticDetail().observe(this, bean -> onArtisticDetail(fragment, bean));
        ((CreationDetailViewModel) getViewModel()).getVoiceStyle().observe(this, bean -> onVoiceStyleChanged(fragment, bean));
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindClickListeners(@Nullable Bundle savedInstanceState) {
        // Each click handler forwards to a static method that receives this fragment explicitly.
        CreationDubbingFragment fragment = this;
        ((FragmentCreationDubbingBinding) getBinding()).tvTextContent.setOnClickListener(view -> onTextContentClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).tvRecording.setOnClickListener(view -> onRecordingClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).ivAudioDelete.setOnClickListener(view -> onClearAudioClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).ivAudioPlay.setOnClickListener(view -> onPlayAudioClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).layoutTextPlay.setOnClickListener(view -> onPlayTextClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).tvSoundStyle.setOnClickListener(view -> onSoundStyleClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).tvExtractText.setOnClickListener(view -> onExtractTextClick(fragment, view));
        ((FragmentCreationDubbingBinding) getBinding()).tvAiCopywriting.setOnClickListener(view -> onAiCopywritingClick(fragment, view));
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_creation_dubbing;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Requests the first sound style before the defaults are applied, so the first open starts
        // in typed-text mode with speed 1.0 and volume 75.
        getViewModel().getSoundFirstStyle();
        resetDefaults();
    }

    @Subscribe
    public final void onEventMsgReceived(@NotNull EventMessage<SoundSelectAdapter.SoundItem> msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Only code 1054 is handled here. The progress overlay starts at 0 of 100 before the
        // upload begins, and the three callbacks cover success, error and progress.
        if (msg.getCode() == 1054) {
            showProgress(true, 0, 100, getResources().getString(R.string.text_toast_upload_schedule) + ":0");
            CreationDubbingFragment fragment = this;
            UploadFileManager.Companion.get()
                    .uploadMusic(msg.getData().getUrl(), url -> onUploadSuccess(fragment, msg, url), () -> onUploadError(fragment),
                            (progress, max) -> onUploadProgress(fragment, (int) progress, (int) max));
        }
    }

    @Subscribe
    public final void onEventMsgSelect(@NotNull EventMessage<String> msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Code 1059 delivers text and puts the fragment in mode 1. Mode is set first so the
        // buttons and panels update before the text appears.
        if (msg.getCode() == 1059) {
            ((CreationDetailViewModel) getViewModel()).getMode().set(1);
            ((CreationDetailViewModel) getViewModel()).getTextContent().set(msg.getData());
        }
    }

    @Override
    public void onPause() {
        // Pausing playback when the fragment pauses; this is also one of the calls that builds the
        // lazy player if it does not exist yet.
        getAudioPlayer().pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CreationDubbingFragment newInstance() {
            return new CreationDubbingFragment();
        }

        public Companion() {
        }
    }
}
