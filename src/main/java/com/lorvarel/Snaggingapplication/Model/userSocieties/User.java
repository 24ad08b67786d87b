package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

/**
 * The user of a UserSocieties entry. The program reads none of its fields.
 */
@Keep
public class User {
}
