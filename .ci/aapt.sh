#!/bin/sh
# Makes R.java for the app and for every library and R package the code imports, and the resource APK
# that Robolectric loads. Called by the build (generate-sources) with the target folder.
set -e
target=$1
aar=$target/aar
res_args=""
libs=""
for d in "$aar"/*/; do
  if [ -d "$d/res" ]; then
    res_args="$res_args -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    libs="$libs:$pkg"
  fi
done
code="com.sankuai.erp.mcashier.business:com.sankuai.erp.mcashier.commonmodule:com.sankuai.erp.mcashier.business.payrefund"
code="$code:com.sankuai.erp.mcashier.income:com.sankuai.erp.mcashier.settle:com.meituan.epassport:com.meituan.android.yoda"
code="$code:com.meituan.erp.widgets:com.sankuai.erp.settle.lib:com.sankuai.erp.settle.biz:com.sankuai.erp.tuan"
code="$code:com.sankuai.erp.widget:com.sankuai.meituan.android.knb:com.sankuai.android.abtest:com.meituan.android.uptodate"
code="$code:com.meituan.sankuai.cep.component.zygotekit"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$code$libs"
