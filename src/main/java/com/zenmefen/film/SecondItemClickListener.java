/*
 * Click handler for a row's right product slot, passing the clicked view, tagged with its product
 * id, to openProduct.
 */
package com.zenmefen.film;

import android.view.View;

class SecondItemClickListener implements View.OnClickListener {

  final ProductListAdapter adapter;

  SecondItemClickListener(ProductListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    adapter.openProduct(v);
  }
}
