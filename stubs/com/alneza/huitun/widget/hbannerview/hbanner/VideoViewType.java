// Stand-in for the vendored HBanner's VideoViewType (the tree names it but lacks it): FULL stretches a video over
// the page, CENTER keeps its shape in the middle.
package com.alneza.huitun.widget.hbannerview.hbanner;

public enum VideoViewType { FULL, CENTER }
