package app.creation;

import js.l0_2;

import mv.d_2;

/**
 * One home grid tile. imageUrl and link default to "" and are checked for null in every setter and
 * constructor, so they are never null. enabled defaults to true.
 */
public final class HomeItem {
  public int type;

  public boolean enabled = true;

  public int iconRes;

  @d_2
  public String imageUrl = "";

  @d_2
  public String title;

  @d_2
  public String link = "";

  /**
   * Icon tile. imageUrl stays "", so the adapter shows iconRes.
   */
  public HomeItem( int type,int icon,String title) {
    l0_2.p(title, "value");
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


  @d_2
  public final String getImageUrl( ) {
    return imageUrl;
  }

  @d_2
  public final String getLink( ) {
    return link;
  }


  @d_2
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

  public final void setImageUrl(@d_2 String imageUrl) {
    l0_2.p(imageUrl, "<set-?>");
    this.imageUrl = imageUrl;
  }


  public final void setLink(@d_2 String link) {
    l0_2.p(link, "<set-?>");
    this.link = link;
  }


  public final void setTitle(@d_2 String title) {
    l0_2.p(title, "<set-?>");
    this.title = title;
  }

  /**
   * URL tile. iconRes stays 0, so if the URL is empty the adapter sets resource 0 and the logo is
   * blank.
   */
  public HomeItem(int type, String imageUrl, String title) {
    l0_2.p(imageUrl, "imageUrl");
    l0_2.p(title, "value");

    this.type = type;
    this.imageUrl = imageUrl;
    this.title = title;
  }

  public HomeItem(int type, String imageUrl, String title, String link) {
    l0_2.p(imageUrl, "imageUrl");
    l0_2.p(title, "value");
    l0_2.p(link, "link");

    this.type = type;
    this.imageUrl = imageUrl;
    this.title = title;
    this.link = link;
  }

  public HomeItem(int type, int icon, String title, String link) {
    l0_2.p(title, "value");
    l0_2.p(link, "link");

    this.type = type;
    this.iconRes = icon;
    this.title = title;
    this.link = link;
  }

  /**
   * Only this constructor sets enabled; all the others leave it true.
   */
  public HomeItem(int type, int icon, String imageUrl, String title, boolean enabled, String link) {
    l0_2.p(imageUrl, "imageUrl");
    l0_2.p(title, "value");
    l0_2.p(link, "link");

    this.type = type;
    this.iconRes = icon;
    this.imageUrl = imageUrl;
    this.enabled = enabled;
    this.title = title;
    this.link = link;
  }
}
