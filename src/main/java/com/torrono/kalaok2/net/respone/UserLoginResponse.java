package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * blkg/user/login answer (its content is not used).
 */
public class UserLoginResponse implements Serializable {

}
