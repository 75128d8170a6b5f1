package com.mivorio.dev337735.app648034;

import android.support.v4.content.FileProvider;

/** The support library's FileProvider, registered in the manifest under the app's own name. */
public class FileProviderWrapper extends FileProvider {
}
