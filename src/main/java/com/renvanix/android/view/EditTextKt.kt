package com.renvanix.android.view
