/*
 * Lets RecyclerView items be reordered by long-press drag, and passes each move to an optional
 * listener as a pair of adapter positions. Swiping is turned off. Drag directions are granted only
 * when the list uses a GridLayoutManager, so with any other layout manager no item can move. While
 * no listener is set, every move is refused.
 */
package net.calrivel.llbaoitemtouch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback{

    private OnItemTouchCallBackListener mOnItemTouchCallBackListener;

    public void setOnItemTouchCallBackListener(OnItemTouchCallBackListener onItemTouchCallBackListener) {
        this.mOnItemTouchCallBackListener = onItemTouchCallBackListener;
    }

    /**
     * 是否是滑动状态
     */
    @Override
    public boolean isItemViewSwipeEnabled(){
        return false;
    }


    /**
     * 是否是拖拽状态
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Stays 0 unless the layout manager is a GridLayoutManager, which blocks dragging in plain
        // linear lists.
        int dragFlag = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        int swipeFlag = 0;

        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (mOnItemTouchCallBackListener!=null){
            // The listener's boolean tells ItemTouchHelper whether the item actually moved, so the
            // listener must update its own data before returning true.
            return mOnItemTouchCallBackListener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }else{
            return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mOnItemTouchCallBackListener!=null){
            mOnItemTouchCallBackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallBackListener {
        boolean onMove(int srcPosition, int targetPosition);

        void onSwiped(int adapterPosition);
    }
}
