/*
 * Maps an integer type code to an Action that can later show the matching verification fragment.
 * Each case builds an anonymous FragmentProvider. Its provideFragment creates a fresh fragment,
 * its getTag returns that fragment class's simple name, and its getCode echoes the case label. The
 * provider is wrapped in a DialogAction for codes 71 and 1, and in a FragmentAction for the other
 * sixteen codes. Nothing is shown here: the caller calls show on the returned Action afterwards.
 * The optional extras Bundle reaches only the two FragmentAction branches built with it, and an
 * unknown code yields null.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;

import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.CustomerServicesFragment;
import com.meituan.android.yoda.fragment.DescriptionFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.InfoErrorFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.fragment.YodaWebViewFragment;
import com.meituan.android.yoda.interfaces.FragmentProvider;

/**
 * Holds no state, and its two static create overloads are its only members. Every call returns a
 * new Action wrapping a new provider, so no instance is shared between callers.
 */
public final class ActionFactory {

    /**
     * Same as create(type, null), so branches that read extras get null. create(4) still returns a
     * FragmentAction around SmsFragment. create(2147483644) gives a FragmentAction whose stored
     * args stays null until buildFragment makes an empty Bundle.
     */
    public static Action create(int type) {
        return create(type, null);
    }

    /**
     * Returns a new Action for a known type code, or null for any other value. extras is forwarded
     * only in the 2147483644 and 2147483643 branches and ignored everywhere else, so passing it
     * with a type such as 4 has no effect.
     */
    public static Action create(int type, Bundle extras) {
        // Labels are matched exactly, and case order does not matter because every branch returns
        // and none falls through. Each existing branch keeps getCode equal to its own label, and a
        // new case should keep that rule.
        switch (type) {

            // 2147483645 is Integer.MAX_VALUE minus 2. provideFragment returns a new
            // DescriptionFragment on each call, so the provider can be asked more than once
            // without reusing an instance.
            case 2147483645:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new DescriptionFragment();
                            }

                            @Override
                            public String getTag() {
                                // The tag is the simple class name, here "DescriptionFragment".
                                // DialogAction uses the tag as the fragment manager tag, and
                                // FragmentAction passes it on to FragmentHelper, so two branches
                                // building the same class would end up sharing a tag.
                                return DescriptionFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                // Mirrors the case label. FragmentAction's wrapper provider
                                // forwards this value unchanged to FragmentHelper, so a mismatch
                                // with the label would report a different code than the one
                                // requested.
                                return 2147483645;
                            }
                        });

            // Codes 89, 40, 79, 4, 90, 69, 100, 87, 97 and 18 follow this same FragmentAction
            // pattern without extras. Only the fragment class and the echoed code differ between
            // them.
            case 89:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new CompleteBirthdayFragment();
                            }

                            @Override
                            public String getTag() {
                                return CompleteBirthdayFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 89;
                            }
                        });

            case 40:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new VoiceFragment();
                            }

                            @Override
                            public String getTag() {
                                return VoiceFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 40;
                            }
                        });

            // One of the two DialogAction branches; the other is 1 below. On show, any existing
            // SliderDialogFragment with the same tag is removed first. The new one is then added
            // without a container view unless showMode is 2.
            case 71:
                return new DialogAction(
                        new FragmentProvider<BaseDialogFragment>() {

                            @Override
                            public BaseDialogFragment provideFragment() {
                                return new SliderDialogFragment();
                            }

                            @Override
                            public String getTag() {
                                return SliderDialogFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 71;
                            }
                        });

            // Also a DialogAction, so its fragment gets a fresh Bundle holding only request_code.
            // DialogAction has no extras parameter, so nothing from extras could reach it.
            case 1:
                return new DialogAction(
                        new FragmentProvider<BaseDialogFragment>() {

                            @Override
                            public BaseDialogFragment provideFragment() {
                                return new CaptchaDialogFragment();
                            }

                            @Override
                            public String getTag() {
                                return CaptchaDialogFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 1;
                            }
                        });

            case 79:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new HistoryAddressFragment();
                            }

                            @Override
                            public String getTag() {
                                return HistoryAddressFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 79;
                            }
                        });

            // Worked example: create(4) reaches this branch. Calling show with request code "abc"
            // on the result hands FragmentHelper a provider with tag "SmsFragment" and code 4,
            // whose fragment, once built, carries request_code "abc" and the given callbacks.
            case 4:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new SmsFragment();
                            }

                            @Override
                            public String getTag() {
                                return SmsFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 4;
                            }
                        });

            case 90:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new TradeNumberFragment();
                            }

                            @Override
                            public String getTag() {
                                return TradeNumberFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 90;
                            }
                        });

            case 69:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new HistoryBoughtFragment();
                            }

                            @Override
                            public String getTag() {
                                return HistoryBoughtFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 69;
                            }
                        });

            case 100:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new CompleteNameFragment();
                            }

                            @Override
                            public String getTag() {
                                return CompleteNameFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 100;
                            }
                        });

            case 87:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new CompletePhoneFragment();
                            }

                            @Override
                            public String getTag() {
                                return CompletePhoneFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 87;
                            }
                        });

            // 2147483644 is Integer.MAX_VALUE minus 3. extras becomes the FragmentAction's args,
            // so keys the caller put there sit beside request_code in the fragment's arguments.
            // buildFragment writes request_code into the caller's own Bundle object, so an
            // existing request_code key in extras is overwritten.
            case 2147483644:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new YodaWebViewFragment();
                            }

                            @Override
                            public String getTag() {
                                return YodaWebViewFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 2147483644;
                            }
                        }, extras);

            // 2147483643 is Integer.MAX_VALUE minus 4. extras is handled exactly as in the branch
            // above.
            case 2147483643:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new CountryCodeFragment();
                            }

                            @Override
                            public String getTag() {
                                return CountryCodeFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 2147483643;
                            }
                        }, extras);

            // Integer.MAX_VALUE is 2147483647. The other large labels count down from it by one,
            // from 2147483646 to 2147483642. Duplicate labels would not compile, so any new code
            // must differ from all of these and from the small codes.
            case Integer.MAX_VALUE:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new ConfirmListFragment();
                            }

                            @Override
                            public String getTag() {
                                return ConfirmListFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return Integer.MAX_VALUE;
                            }
                        });

            // 2147483646, Integer.MAX_VALUE minus 1, maps to CustomerServicesFragment and, like
            // most branches, ignores extras.
            case 2147483646:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new CustomerServicesFragment();
                            }

                            @Override
                            public String getTag() {
                                return CustomerServicesFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 2147483646;
                            }
                        });

            // MerchantTradeNumber is used directly as the fragment class, so its tag is
            // "MerchantTradeNumber".
            case 97:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new MerchantTradeNumber();
                            }

                            @Override
                            public String getTag() {
                                return MerchantTradeNumber.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 97;
                            }
                        });

            // 2147483642 is Integer.MAX_VALUE minus 5, the lowest of the large labels.
            case 2147483642:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new InfoErrorFragment();
                            }

                            @Override
                            public String getTag() {
                                return InfoErrorFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 2147483642;
                            }
                        });

            // The last mapped code: 18 gives a FragmentAction for PwdFragment with tag
            // "PwdFragment".
            case 18:
                return new FragmentAction(
                        new FragmentProvider<BaseFragment>() {

                            @Override
                            public BaseFragment provideFragment() {
                                return new PwdFragment();
                            }

                            @Override
                            public String getTag() {
                                return PwdFragment.class.getSimpleName();
                            }

                            @Override
                            public int getCode() {
                                return 18;
                            }
                        });

            // Any unmapped value, such as 0 or 2, returns null instead of throwing, so callers
            // must check the result before calling show on it.
            default:
                return null;
        }
    }
}
