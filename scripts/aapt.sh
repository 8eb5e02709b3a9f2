#!/usr/bin/env bash
# Compiles the app's res/ and every unpacked AAR's res/ with Debian's aapt (v1) into
# target/resources.ap_ and the R classes of the app, its libraries and each AAR's package, and
# writes the test_config.properties through which Robolectric reads them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/app/target
aar=$PWD/aars/target/aar
res=$target/aar-res
gen=$target/generated-sources/r
rm -rf "$res" "$gen"
mkdir -p "$res" "$gen" "$target/robolectric-config/com/android/tools"

args=()
packages=com.ixrafen.farzanlibrary:com.ixrafen.persiancalendarlibrary
for dir in "$aar"/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$res/$name"
  # three rewrites that aapt v1 needs (see BUILD-NOTES)
  find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
    -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
  find "$res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's|="@id/|="@+id/|g' {} +
  args+=(-S "$res/$name")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixrafen.fitasa
PROPS
