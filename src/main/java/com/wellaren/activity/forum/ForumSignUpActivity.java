package com.wellaren.activity.forum;

import android.app.Activity;

// A forum screen whose content no file describes: a plain activity with its title.
public final class ForumSignUpActivity extends Activity {
}
