/*
 * Mutable model of one home-grid entry: a type code, a title, either a drawable resource id or an
 * image URL, an optional link and an enabled flag. Constructors reject a null title, URL or link.
 * Fields a constructor does not take keep their defaults: enabled true, iconRes 0, and empty
 * strings for the URL and link. HomeItemAdapter shows the URL image when imageUrl is non-empty and
 * otherwise the icon resource.
 */
package app.creation;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;



public final class HomeItem {
  public int type;

  /**
   * Only the six-argument constructor or setEnabled can change this from true.
   */
  public boolean enabled = true;

  public int iconRes;

  /**
   * Empty by default rather than null, so the adapter's emptiness check falls back to the icon.
   */
  @NotNull
  public String imageUrl = "";

  @NotNull
  public String title;

  @NotNull
  public String link = "";

  /**
   * Leaves imageUrl and link empty, so the entry is shown with its icon.
   */
  public HomeItem( int type,int icon,String title) {
    Intrinsics.checkNotNullParameter(title, "value");
    this.type = type;
    this.iconRes=icon;

    this.title=title;
  }


  public final int getType() {
    return type;
  }


  public final boolean isEnabled() {
    return enabled;
  }

  public final int getIconRes() {
    return iconRes;
  }


  @NotNull
  public final String getImageUrl( ) {
    return imageUrl;
  }

  @NotNull
  public final String getLink( ) {
    return link;
  }


  @NotNull
  public final String getTitle(  ) {
    return title;
  }


  public final void setType(int type) {
    this.type = type;
  }


  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }


  public final void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public final void setImageUrl(@NotNull String imageUrl) {
    Intrinsics.checkNotNullParameter(imageUrl, "<set-?>");
    this.imageUrl = imageUrl;
  }


  public final void setLink(@NotNull String link) {
    Intrinsics.checkNotNullParameter(link, "<set-?>");
    this.link = link;
  }


  public final void setTitle(@NotNull String title) {
    Intrinsics.checkNotNullParameter(title, "<set-?>");
    this.title = title;
  }

  /**
   * iconRes stays 0 here, so the entry shows a picture only if imageUrl is non-empty.
   */
  public HomeItem(int type, String imageUrl, String title) {
    Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
    Intrinsics.checkNotNullParameter(title, "value");

    this.type = type;
    this.imageUrl = imageUrl;
    this.title = title;
  }

  public HomeItem(int type, String imageUrl, String title, String link) {
    Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
    Intrinsics.checkNotNullParameter(title, "value");
    Intrinsics.checkNotNullParameter(link, "link");

    this.type = type;
    this.imageUrl = imageUrl;
    this.title = title;
    this.link = link;
  }

  /**
   * Like the three-argument icon constructor, but also stores a link; imageUrl stays empty.
   */
  public HomeItem(int type, int icon, String title, String link) {
    Intrinsics.checkNotNullParameter(title, "value");
    Intrinsics.checkNotNullParameter(link, "link");

    this.type = type;
    this.iconRes = icon;
    this.title = title;
    this.link = link;
  }

  /**
   * The only constructor that sets every field, including enabled.
   */
  public HomeItem(int type, int icon, String imageUrl, String title, boolean enabled, String link) {
    Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
    Intrinsics.checkNotNullParameter(title, "value");
    Intrinsics.checkNotNullParameter(link, "link");

    this.type = type;
    this.iconRes = icon;
    this.imageUrl = imageUrl;
    this.enabled = enabled;
    this.title = title;
    this.link = link;
  }
}
