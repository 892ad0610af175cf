package com.dalnorix.core.domain;

/**
 * The signed-in user, held by App.
 */
public class UserInfo {
}
