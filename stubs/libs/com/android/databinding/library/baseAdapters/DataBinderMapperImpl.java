// Stand-in for the mapper that the build generates for the data binding adapters library
// (com.android.databinding.library.baseAdapters): that library has no layouts, so it maps nothing.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
