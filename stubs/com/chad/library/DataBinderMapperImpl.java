// Stand-in for BRVAH's data-binding mapper (BRVAH 3.0.14 ships none): like the base adapters', it binds no layouts.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
