/*
 * Binds one MediaFileDetails to an item view. setData records a dirty bit and schedules a rebind,
 * and executeBindings later loads the path into the thumbnail and sets the duration as text. The
 * constructor maps four views out of the inflated hierarchy, passes three to the parent and keeps
 * the text view itself. It then calls invalidateAll so the first pass binds everything.
 * mDirtyFlags is the state shared by the setters and executeBindings, and each method here reads
 * or writes it under the instance lock.
 */
package com.pelverex.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelverex.recorder.BR;
import com.pelverex.recorder.R;

public class ItemVideoCutterRecordingBindingImpl extends ItemVideoCutterRecordingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts the delete view, found by its id, in slot 3 of the bindings array that mapBindings
        // fills.
        sViewsWithIds.put(R.id.delete, 3);
    }
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public ItemVideoCutterRecordingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemVideoCutterRecordingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.ivThumbnail.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.preview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // Any id but the data variable's is reported as not set, returning false.
            setData((com.pelverex.recorder.uiterfacec.mainactivities.videocutter.MediaFileDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.pelverex.recorder.uiterfacec.mainactivities.videocutter.MediaFileDetails Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks a data change, which executeBindings picks up on the scheduled pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (zero local fields were declared), so a field change
        // never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags together means a setData that races this pass is
            // either seen now or sets a bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelverex.recorder.uiterfacec.mainactivities.videocutter.MediaFileDetails data = mData;
        java.lang.String dataDuration = null;
        java.lang.String dataPath = null;

        // Mask 0x3 covers both bits. After setData on a clean binding the flags are 0x1, and 0x1 &
        // 0x3 is nonzero, so both views update.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, path and duration stay null, and those nulls are passed on to
                // the views.
                if (data != null) {
                    // read data.path
                    dataPath = data.getPath();
                    // read data.duration
                    dataDuration = data.getDuration();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.pelverex.recorder.uiterfacec.mainactivities.videocutter.ExtensionsAXMKt.setImageUsingUri(this.ivThumbnail, dataPath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataDuration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
