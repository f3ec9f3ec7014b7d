/*
 * Fragment base class whose Rx subscriptions in mSubList are cancelled when its view is destroyed;
 * null or finished entries are skipped and the list is then emptied.
 */
package com.lm.rolls.gp.base;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BaseFragment extends Fragment {

  public List<Subscription> mSubList = new ArrayList<>();

  private void releaseSub() {
    for (Subscription subscription : mSubList) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    mSubList.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Subscriptions are tied to the view lifecycle here, not to the fragment's own destruction.
    releaseSub();
  }
}
