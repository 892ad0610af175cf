/*
 * Shows the program introduction layout and sets the inherited title bar text to "节目介绍".
 */
package com.dalnorix.gxtv.ddfg;

import android.os.Bundle;

import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class ProgramIntroduceActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_introduce);
		
		title.setTextContent("节目介绍");
		
	}
}
