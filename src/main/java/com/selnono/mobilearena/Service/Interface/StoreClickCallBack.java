/*
 * Listener that RecyclerViewAdapter calls with the Company whose card was tapped.
 */
package com.selnono.mobilearena.Service.Interface;

import com.selnono.mobilearena.Service.Model.Company;

public interface StoreClickCallBack {
   void onStoreClick(Company company);
}
