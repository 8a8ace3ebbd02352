/*
 * Callback that receives the adapter position of the lookup row the user picked.
 */
package app.ui.adapter;

public interface OnItemSelectedListener {

   void onItemSelected(int position);
}
