/*
 * Mutable holder for one touch sample; toString labels type codes 0, 1 and 2 and then appends x, y
 * and pointer.
 */
package com.quaratix.gameframework;

public class TouchEvent {
    public int pointer;
    public int type;
    public int x;
    public int y;

    @Override
    public String toString() {
    	 StringBuilder b = new StringBuilder();
         switch (type) {
	         case 0:
	        	 b.append("Touch Down");
	             break;
	         case 1:
	        	 b.append("Touch Up");
	            break;
	         case 2:
	        	 b.append("Touch Dragged");
	            break;
         }
        
        // Any other type adds no label; type 0 at (3, 4) with pointer 1 yields "Touch Down3,4,1".
        return b.append(this.x).append(",").append(y).append(",").append(pointer).toString();
    }
}
