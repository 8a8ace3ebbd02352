package app.billing.view;

public class ResultObserver implements i.p.q {
    public final DraftActionListener owner;

    public ResultObserver(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void a(Object o) {
        // Only true triggers a refresh. The value must be a non-null Boolean, or unboxing throws.
        if ((Boolean) o) {
            owner.performAction(DraftActionListener.ACTION_REFRESH);
        }
    }
}
