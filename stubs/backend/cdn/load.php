{
  "unified": {
    "sharedBaseConfig": "./configs/shared/shared_base.json",
    "baseConfig": "./configs/base.json",
    "brandConfigs": "./configs/brand/",
    "env": "env.json",
    "sharedConfigs": "./configs/shared/",
    "contentConfig": "./configs/brand/content.json",
    "assetsUrls": "local"
  }
}
