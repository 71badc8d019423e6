package com.mirinor.myshoptm.base;

public interface IBaseActivity {

/**
* Initialize.
*/
void init();

/**
 * Refresh with the given parameters.
 * */
void refresh(Object... param);

}
