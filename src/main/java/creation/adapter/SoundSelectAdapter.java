/*
 * Lists sound choices, one row per SoundItem, with each row showing only the item's name; title
 * and url stay on the item but are not displayed here.
 */
package creation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;

public final class SoundSelectAdapter extends BaseQuickAdapter<SoundSelectAdapter.SoundItem, BaseViewHolder> {

    public static final class SoundItem {
        public String name;
        public String title;
        public String url;

        /**
         * Arguments come as title, name, url, not in the order the fields are declared, so callers
         * must pass the name second.
         */
        public SoundItem(String title, String name, String url) {
            this.title = title;
            this.url = url;
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }

    public SoundSelectAdapter() {
        super(R.layout.item_sound_select_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SoundItem soundItem) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        baseViewHolder.setText(R.id.tv_sound_name, String.valueOf(soundItem.getName()));
    }
}
