// Stand-in for androidx data binding's BaseObservable (not served here), on databinding-common's registry.
package androidx.databinding;

public class BaseObservable implements Observable {
    private final PropertyChangeRegistry mCallbacks = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Passes field id 0, as the library does; this stub has no notifyPropertyChanged for one
     * property.
     */
    public void notifyChange() {
        mCallbacks.notifyCallbacks(this, 0, null);
    }

    static class PropertyChangeRegistry extends CallbackRegistry<OnPropertyChangedCallback, Observable, Void> {
        PropertyChangeRegistry() {
            super(new NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int arg, Void unused) {
                    callback.onPropertyChanged(sender, arg);
                }
            });
        }
    }
}
