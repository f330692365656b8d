// Stand-in for androidx data binding's ObservableArrayList (not served here): an ArrayList. Nothing registers a
// list-change callback, so none is kept and changes are not reported.
package androidx.databinding;

import java.util.ArrayList;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    @Override
    public void addOnListChangedCallback(OnListChangedCallback listener) {
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback listener) {
    }
}
