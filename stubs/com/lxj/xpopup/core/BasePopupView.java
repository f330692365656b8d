// Stand-in for XPopup's BasePopupView (XPopup is not served here): a full-window layer added over the activity's
// content, holding the subclass's getImplLayoutId() layout; it is a LifecycleOwner (created on first show, resumed
// while shown, destroyed with its host or on dismiss when isDestroyOnDismiss).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected FrameLayout popupContainer;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean created, destroyed;
    private OnBackPressedCallback backCallback;
    private Lifecycle host;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (isShow()) dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the layout sits in the window: this default centres it. */
    protected FrameLayout.LayoutParams getContainerLayoutParams(View impl) {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** The inflated getImplLayoutId() view. */
    public View getPopupImplView() {
        return popupContainer == null || popupContainer.getChildCount() == 0 ? null : popupContainer.getChildAt(0);
    }

    protected void onCreate() {}

    protected void onDismiss() {}

    protected void initPopupContent() {
        popupContainer = new FrameLayout(getContext());
        popupContainer.setClickable(true);
        View impl = getImplLayoutId() == 0 ? null
                : LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContainer, false);
        if (impl != null) popupContainer.addView(impl);
        addView(popupContainer, getContainerLayoutParams(impl));
    }

    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Activity activity = activityOf(getContext());
        if (activity == null) throw new IllegalStateException("XPopup needs an Activity context");
        // This stub shows and dismisses synchronously, with no animation. XPopup animates both, so
        // its status stays Showing or Dismissing until the animation ends, and its dismiss
        // callback comes only after that.
        popupStatus = PopupStatus.Showing;
        if (!created) {
            created = true;
            initPopupContent();
            host = popupInfo.hostLifecycle != null ? popupInfo.hostLifecycle
                    : activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
            if (host != null) host.addObserver(hostObserver);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.isDismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        popupStatus = PopupStatus.Show;
        if (!destroyed) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (popupInfo.autoOpenSoftInput) openSoftInput(popupContainer);
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) return;
        popupStatus = PopupStatus.Dismissing;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (backCallback != null) backCallback.remove();
        backCallback = null;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        popupStatus = PopupStatus.Dismiss;
        if (!destroyed) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Ends the popup's lifecycle (its lifecycleScope is cancelled). */
    public void destroy() {
        if (destroyed || !created) return;
        destroyed = true;
        if (host != null) host.removeObserver(hostObserver);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.ime()).bottom);
        return super.onApplyWindowInsets(insets);
    }

    private boolean openSoftInput(View view) {
        if (view instanceof EditText) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (openSoftInput(group.getChildAt(i))) return true;
        }
        return false;
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
