// Stand-in for androidx data binding's ObservableArrayList (not served here): an ArrayList that tells its
// listeners of inserts, removals and changes.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final ArrayList<OnListChangedCallback> mListeners = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) notifyAdd(oldSize, size() - oldSize);
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        for (OnListChangedCallback listener : mListeners) listener.onItemRangeRemoved(this, 0, oldSize);
    }

    @Override
    public T remove(int index) {
        T value = super.remove(index);
        for (OnListChangedCallback listener : mListeners) listener.onItemRangeRemoved(this, index, 1);
        return value;
    }

    @Override
    public T set(int index, T object) {
        T value = super.set(index, object);
        for (OnListChangedCallback listener : mListeners) listener.onItemRangeChanged(this, index, 1);
        return value;
    }

    private void notifyAdd(int start, int count) {
        for (OnListChangedCallback listener : mListeners) listener.onItemRangeInserted(this, start, count);
    }
}
