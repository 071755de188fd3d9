package oct.mama.fragment;

/**
 * Restores a groupon row's horizontal scroll offset once its product list is laid out.
 */
class PostRunnable implements Runnable {

    final ShoppingMallAdapter mAdapter;
    final GrouponParentingHolder mHolder;
    /**
     * Subtracted from the holder's adapter position to index mRecommendProductPosition; for
     * example, position 6 with offset 4 reads entry 2.
     */
    final int mOffset;

    PostRunnable(ShoppingMallAdapter adapter, GrouponParentingHolder holder, int offset) {
        mAdapter = adapter;
        mHolder = holder;
        mOffset = offset;
    }

    @Override
    public void run() {
        // An unbound holder reports -1; nothing is restored for it.
        int index = mHolder.getAdapterPosition() - mOffset;
        if (mHolder.getAdapterPosition() > -1 && index >= 0 && index < mAdapter.mRecommendProductPosition.size()) {
            // scrollBy is relative, so the stored amount is added to the row's current scroll.
            mHolder.mRecyclerRecommendProduct.scrollBy(mAdapter.mRecommendProductPosition.get(index), 0);
        }
    }
}
