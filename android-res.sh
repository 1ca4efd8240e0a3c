#!/usr/bin/env bash
# Links the resources of every AAR in target/aar with the manifest: target/resources.ap_ for
# Robolectric, and R.java for each library package in target/generated-sources/r.
set -eu
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
fw=/usr/share/android-framework-res/framework-res.apk
t=target; rm -rf $t/aarres $t/flat $t/generated-sources/r; mkdir -p $t/aarres $t/flat $t/generated-sources/r
pkgs=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aarres/$n
  unzip -qo "$a" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] || continue
  # framework-res.apk is Android 10's; android:lStar came with Android 12.
  find "$d/res" -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  $aapt2 compile --dir "$d/res" -o $t/flat/$n.zip
done
[ -d src/main/res ] && $aapt2 compile --dir src/main/res -o $t/flat/zz-app.zip
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
$aapt2 link -o $t/resources.ap_ -I $fw --manifest src/main/AndroidManifest.xml --java $t/generated-sources/r \
  --extra-packages "$extra" --auto-add-overlay $(printf -- '-R %s ' $t/flat/*.zip)
