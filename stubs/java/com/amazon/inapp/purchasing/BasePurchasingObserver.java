/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

public class BasePurchasingObserver {
}
