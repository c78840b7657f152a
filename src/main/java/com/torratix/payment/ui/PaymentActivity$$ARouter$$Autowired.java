/*
 * Copies the payment_x and payment_y integer extras from the launching intent into a
 * PaymentActivity's posX and posY fields, defaulting each to 0 when the extra is absent.
 */
package com.torratix.payment.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaymentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PaymentActivity, or this cast throws ClassCastException.
    PaymentActivity substitute = (PaymentActivity)target;
    substitute.posX = substitute.getIntent().getIntExtra("payment_x", 0);
    substitute.posY = substitute.getIntent().getIntExtra("payment_y", 0);
  }
}
