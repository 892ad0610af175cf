package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks the server for the addresses of its APIs.
 */
public class InitMainURLParams extends ApiParams {
	public InitMainURLParams() {
		super(AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n300_a_a.php", "get_main_url");
	}
}
