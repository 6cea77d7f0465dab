/*
 * Holds the file path of one picture shown in SelectPictureActivity's grid.
 */
package com.alvoto.laodian.activity;

final class PictureItem {
			
    String path;
    
	final SelectPictureActivity activity;
	
    public PictureItem(SelectPictureActivity activity, String path) {
		
    	this.activity = activity;
    	
		this.path = path;
	}
}
